/*
 * Lists the questions of an application form, one TextView per ApplyForm, reusing rows through
 * convertView and a view holder stored in each row's tag.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.ApplyForm;

import java.util.List;

public class FormAdapter extends BaseAdapter {
    private List<ApplyForm> list;
    private Context context;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApplyForm item = list.get(position);
        // Logs every bound position at debug level under the tag "tag".
        Log.d("tag", "getView: " + position);
        ApplyFormViewHolder viewHolder = null;
        // A new row is inflated only when there is none to reuse. The holder stored in the row's
        // tag then saves the findViewById lookup on later rebinds.
        if (convertView == null) {
            viewHolder = new ApplyFormViewHolder();


            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_item_choice_form, parent, false);
            viewHolder.form_question = (TextView) convertView.findViewById(R.id.form_question);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ApplyFormViewHolder) convertView.getTag();
        }
        // The question is set on every call, for new and reused rows alike, so a recycled row
        // never keeps a previous question.
        viewHolder.form_question.setText(item.getQuestion());
        return convertView;
    }

    public FormAdapter(List<ApplyForm> list, Context context) {
        this.list = list;
        this.context = context;


    }

    private class ApplyFormViewHolder {
        TextView form_question;
    }

}
