/*
 * Turns a flat list of annotated data objects into a tree shown in a ListView. The constructor
 * reads each object's annotated fields by reflection into a Node. It then links each node to the
 * first other node whose id equals its parent id and flattens the roots depth-first into allNodes.
 * visibleNodes is rebuilt from allNodes whenever a row is expanded or collapsed, and getView
 * indents each row by its level. Subclasses supply only the row view.
 */
package com.lanleto.app.tree.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的适配器：把带 TreeNodeId、TreeNodePid、TreeNodeLabel（及选中状态）注解的数据转换成节点，
 * 按父子关系排成树，只列出祖先都已展开的节点；点击一行展开或收起该节点。每行的视图由子类给出。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
	/** 每一层缩进的像素 */
	private static final int INDENT = 30;

	protected LayoutInflater mInflater;

	/** 所有节点，按树的先序排列 */
	private List<Node> allNodes;
	/** 当前显示的节点 */
	private List<Node> visibleNodes;

	/**
	 * @param defaultExpandLevel 层级不大于它的节点一开始就展开（根节点层级为0）
	 */
	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
		mInflater = LayoutInflater.from(context);
		// allNodes must be built first, because building it sets each node's initial expand flag,
		// which visibleNodes reads.
		allNodes = toSortedNodes(datas, defaultExpandLevel);
		visibleNodes = visibleNodes(allNodes);
		// Takes the list's single item-click listener; a listener set on the ListView later
		// replaces this one and stops expand/collapse.
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				expandOrCollapse(position);
			}
		});
	}

	/**
	 * 展开或收起一行的节点（叶子节点不变）
	 */
	final void expandOrCollapse(int position) {
		// position indexes visibleNodes, the same list getView renders, so it matches the clicked
		// row.
		Node node = visibleNodes.get(position);
		if (!node.getChildren().isEmpty()) {
			node.expand = !node.expand;
			// Rebuilt from the full preorder list instead of patched in place. Collapsing hides
			// all descendants, while their own expand flags are kept for when the node is
			// reopened.
			visibleNodes = visibleNodes(allNodes);
			notifyDataSetChanged();
		}
	}

	private static <T> List<Node> toSortedNodes(List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		List<Node> nodes = new ArrayList<Node>();
		for (T data : datas) {
			// Fields without a matching annotation keep these defaults. An object lacking
			// TreeNodePid gets pId 0 and becomes a child of any node whose id is 0.
			long id = 0, pId = 0, checkedChildCount = 0;
			String label = null;
			boolean checked = false;
			// Only fields declared on the object's own class are read, not inherited ones, and a
			// field is read for the first annotation tested that it carries. getLong and
			// getBoolean throw IllegalArgumentException when the field's type cannot be read that
			// way.
			for (Field f : data.getClass().getDeclaredFields()) {
				f.setAccessible(true);
				if (f.getAnnotation(TreeNodeId.class) != null) {
					id = f.getLong(data);
				} else if (f.getAnnotation(TreeNodePid.class) != null) {
					pId = f.getLong(data);
				} else if (f.getAnnotation(TreeNodeLabel.class) != null) {
					label = (String) f.get(data);
				} else if (f.getAnnotation(TreeNoteChecked.class) != null) {
					checked = f.getBoolean(data);
				} else if (f.getAnnotation(TreeNoteChildCheckCount.class) != null) {
					checkedChildCount = f.getLong(data);
				}
			}
			nodes.add(new Node(id, pId, label, checked, checkedChildCount));
		}
		// 父节点编号等于某节点编号的，挂到该节点下；找不到父节点的为根节点
		List<Node> roots = new ArrayList<Node>();
		for (Node node : nodes) {
			Node parent = null;
			for (Node other : nodes) {
				// Linear search per node, so linking is quadratic in the list size. With duplicate
				// ids the first match in list order wins, and a node never becomes its own parent.
				if (other != node && other.getId() == node.getPId()) {
					parent = other;
					break;
				}
			}
			if (parent == null) {
				roots.add(node);
			} else {
				parent.addChild(node);
			}
		}
		// Roots keep their input order and children their insertion order, so siblings appear in
		// the same order as in datas.
		List<Node> sorted = new ArrayList<Node>();
		for (Node root : roots) {
			addInOrder(sorted, root, defaultExpandLevel);
		}
		return sorted;
	}

	private static void addInOrder(List<Node> sorted, Node node, int defaultExpandLevel) {
		sorted.add(node);
		// Level is read after all parents are linked. E.g. with defaultExpandLevel 0 only roots
		// start expanded, so their children are shown but collapsed.
		node.expand = node.getLevel() <= defaultExpandLevel;
		for (Node child : node.getChildren()) {
			addInOrder(sorted, child, defaultExpandLevel);
		}
	}

	/** 祖先都已展开的节点 */
	private static List<Node> visibleNodes(List<Node> nodes) {
		List<Node> visible = new ArrayList<Node>();
		for (Node node : nodes) {
			boolean shown = true;
			// A node is shown only if every ancestor is expanded; roots always pass.
			for (Node up = node.getParent(); up != null; up = up.getParent()) {
				if (!up.expand) {
					shown = false;
					break;
				}
			}
			if (shown) {
				visible.add(node);
			}
		}
		return visible;
	}

	@Override
	public int getCount() {
		return visibleNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = visibleNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// 按层级缩进
		convertView.setPadding(node.getLevel() * INDENT, 3, 3, 3);
		return convertView;
	}

	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
