/*
 * Holds one entry of a checkable tree: its id, its parent's id, its name, an isdepart flag, its
 * checked state and a count of its checked children. An annotation on each field marks the role
 * that field plays in the tree.
 */
package com.lanleto.app.tree.bean;

public class FileBean {

public FileBean(long _id, long parentId, String name, boolean isdepart, boolean checked) {
    this._id = _id;
    this.parentId = parentId;
    this.name = name;
    this.isdepart = isdepart;
    this.checked=checked;
    // A new entry starts with no checked children, even when it is created checked.
    this.checkedChildCount=0;
}

    @TreeNodeId
    private long _id;

    @TreeNodePid
    private long parentId;

    @TreeNodeLabel
    private String name;

    @TreeNodeIsDepart
    private boolean isdepart;

    @TreeNoteChecked
    private  boolean checked;

    @TreeNoteChildCheckCount
    private  long checkedChildCount;

    public  long getCheckedChildCount(){
        return checkedChildCount;
    }

    public  void setCheckedChildCount(long checkChildCount){
        this.checkedChildCount=checkChildCount;
    }


    public boolean isIsdepart() {
        return isdepart;
    }

    public void setIsdepart(boolean isdepart) {
        this.isdepart = isdepart;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
