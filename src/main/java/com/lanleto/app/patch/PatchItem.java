package com.lanleto.app.patch;

import java.io.Serializable;

/**
 * 补打卡条目数据体
 * 
 * @ClassName PatchItem
 */
public final class PatchItem implements Serializable{
}
