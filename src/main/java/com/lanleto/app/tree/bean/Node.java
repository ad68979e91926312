/*
 * Holds one tree entry built by TreeListViewAdapter: its id, parent id, label, checked state and
 * checked-child count. The parent link and child list are wired up only after all nodes exist.
 * Level and icon are recomputed from those links on each call.
 */
package com.lanleto.app.tree.bean;

import com.lanleto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的一个节点：由带树注解的数据对象转换而来，记住父节点、子节点、层级、展开和选中状态
 */
public class Node {
	private long id;
	private long pId;
	private String name;
	private boolean checked;
	private long checkedChildCount;
	/** 展开时显示子节点 */
	boolean expand;
	private Node parent;
	private List<Node> children = new ArrayList<Node>();

	Node(long id, long pId, String name, boolean checked, long checkedChildCount) {
		this.id = id;
		this.pId = pId;
		this.name = name;
		this.checked = checked;
		this.checkedChildCount = checkedChildCount;
	}

	public long getId() {
		return id;
	}

	long getPId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public long getCheckedChildCount() {
		return checkedChildCount;
	}

	public void setCheckedChildCount(long checkedChildCount) {
		this.checkedChildCount = checkedChildCount;
	}

	public Node getParent() {
		return parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	/**
	 * Sets the back link before adding, so getLevel and the visibility check can walk upward.
	 * Adding the same child twice would list it twice.
	 */
	void addChild(Node child) {
		child.parent = this;
		children.add(child);
	}

	/** 层级：根节点为0 */
	int getLevel() {
		// Walks the parent chain on every call, so the cost grows with depth; e.g. a grandchild of
		// a root returns 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	/** 没有子节点时为-1（不显示图标），否则按展开状态给出图标 */
	public int getIcon() {
		if (children.isEmpty()) {
			return -1;
		}
		return expand ? R.drawable.tree_node_expanded : R.drawable.tree_node_collapsed;
	}
}
