/*
 * Compares an old and a new list of memory comments for DiffUtil, so a RecyclerView redraws only
 * the rows that changed. DiffUtil first asks for both list sizes. It then pairs rows by comment id
 * through areItemsTheSame. Only for paired rows does it call areContentsTheSame, which checks like
 * count, liked flag and timestamp before falling back to equals.
 */
package com.galnora.luo_dm.groupapp.Adapter.DiffCallBack;

import android.support.v7.util.DiffUtil;
import android.util.Log;

import com.galnora.luo_dm.model.Entity.Memory.MemoryCommentDto;

import java.util.List;

public class MemoryCommentDiffCallBack extends DiffUtil.Callback {
    private List<MemoryCommentDto> newData;
    private List<MemoryCommentDto> oldData;

    /**
     * The new list comes first and the old list second; swapping them would turn every insertion
     * into a removal and the reverse.
     */
    public MemoryCommentDiffCallBack(List<MemoryCommentDto> newData, List<MemoryCommentDto> oldData) {
        this.newData = newData;
        this.oldData = oldData;
    }

    @Override
    public int getOldListSize() {
        Log.d("soul", "getOldListSize: " + (oldData != null ? oldData.size() : 0));

        // A null list counts as empty, so diffing from null reports every new row as inserted.
        return oldData != null ? oldData.size() : 0;
    }

    @Override
    public int getNewListSize() {
        Log.d("soul", "getNewListSize: " + (newData != null ? newData.size() : 0));

        return newData != null ? newData.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldData.get(oldItemPosition).getId().equals(newData.get(newItemPosition).getId());

    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        //return true 不走changePayload
        //return false 走changePayload
        try {
            // If this comparison hits a null field or a position outside a list, it is logged and
            // the row is treated as unchanged, so that row is not rebound.
            if (!oldData.get(oldItemPosition).getLikeNum().equals(newData.get(newItemPosition).getLikeNum())) {
                return false;
            }
            if (oldData.get(oldItemPosition).isLiked() != newData.get(newItemPosition).isLiked()) {
                return false;
            }
            if (oldData.get(oldItemPosition).getTimestamp() != newData.get(newItemPosition).getTimestamp()) {
                return false;
            }
        } catch (NullPointerException e) {
            Log.d("soul", "areContentsTheSame Compare Fail : " + e.getMessage());
            return true;
        } catch (IndexOutOfBoundsException e) {
            Log.d("soul", "areContentsTheSame Compare Fail : " + e.getMessage());
            return true;
        }
        return oldData.get(oldItemPosition).equals(newData.get(newItemPosition));

    }
}
