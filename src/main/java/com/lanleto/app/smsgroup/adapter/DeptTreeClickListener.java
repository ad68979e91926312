/*
 * Handles a click on a tree row's select area by toggling that node and keeping its subtree and
 * ancestors consistent. Unchecking clears the node and, through DeptTreeAdapter.uncheckAll, its
 * subtree, then lowers the ancestors' counts. Checking sets the node and, through checkAll, its
 * subtree, then raises the ancestors' counts. Person nodes are added to or removed from
 * MassMsgDeptAc.checkedOpers along the way, and the adapter redraws at the end.
 */
package com.lanleto.app.smsgroup.adapter;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.smsgroup.MassMsgDeptAc;
import com.lanleto.app.tree.bean.Node;

import java.util.List;

@Instrumented
final class DeptTreeClickListener
        implements View.OnClickListener
{
    private DeptTreeAdapter tree;
    private final Node node;

    DeptTreeClickListener(DeptTreeAdapter tree, Node node)
    {
      this.tree = tree;
      this.node = node;
    }

    @Override
    public void onClick(View v)
    {
      CrashTrail.getInstance().onClickEventEnter(v, DeptTreeClickListener.class);
      if (this.node.isChecked())
      {
        this.node.setChecked(false);
        if ((this.node.getName().contains("huma♫")) && (MassMsgDeptAc.checkedOpers.containsKey(this.node.getId()+"")))
          MassMsgDeptAc.checkedOpers.remove(this.node.getId()+"");
        this.node.setCheckedChildCount(0L);

        List allChild = this.node.getChildren();
        this.tree.uncheckAll(allChild);
        // Each ancestor's count is lowered by one and a checked one is unchecked; the walk stops
        // at an unchecked one, which never counted its child as checked.
        for (Node n = this.node; 
          n.getParent() != null; n = (Node)n.getParent())
        {
          Node curParent = (Node)n.getParent();

          //取消选中该 节点及其子节点时，更新子节点个数
          curParent.setCheckedChildCount(curParent.getCheckedChildCount() - 1L);
          if (!curParent.isChecked())
            break;
          curParent.setChecked(false);
        }

      }
      else
      {
        //选中该节点
        this.node.setChecked(true);
        if (this.node.getName().contains("huma♫"))
        {
        	//人员名称取♫之后的部分
            String[]  tmp = this.node.getName().split("♫");
        	MassMsgDeptAc.checkedOpers.put(node.getId()+"", tmp[1]);
        }
        List<Node> tt = this.node.getChildren();

        //更新子节点个数
        this.node.setCheckedChildCount(this.node.getChildren() == null ? 0 : this.node
          .getChildren().size());
        this.tree.checkAll(tt);

        for (Node n = this.node; n.getParent() != null; n = (Node)n.getParent())
        {
          Node curParent = (Node)n.getParent();
          curParent.setCheckedChildCount(curParent.getCheckedChildCount() + 1L);
          // A parent becomes checked once every child is. For example, a parent with 3 children
          // and a count of 2 reaches 3, is checked, and the walk goes on to count it in its own
          // parent; a count still below 3 ends the walk.
          if (curParent.getChildren().size() == curParent.getCheckedChildCount())
          {
            curParent.setChecked(true);
          }
          else
            break;
        }
      }
      // Redraws so the new check icons of the node, its subtree and its ancestors appear.
      this.tree.notifyDataSetChanged();
    }
}
