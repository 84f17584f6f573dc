/*
 * Declares an empty public class with no members or behavior.
 */
package com.galnora.luo_dm.groupapp.Adapter;

public class MemoryCommentListAdapter {
}
