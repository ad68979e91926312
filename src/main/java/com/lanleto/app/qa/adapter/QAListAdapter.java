/*
 * Binds the feedback rows in datalist to list items and deletes a row through a web service. Each
 * row is a map with question, qtime, qstatus, answer, atime and qaid. A delete tap passes through
 * DeleteClickListener and DeleteConfirmListener to DeleteThread, which calls deleteQuestion off
 * the UI thread. deleteQuestion then posts messages so that DeleteHandler opens and closes the
 * dialog and removes the row on the UI thread.
 */
package com.lanleto.app.qa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.BaseActivity;
import com.lanleto.common.LoadBaseAdapter;
import com.lanleto.custview.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class QAListAdapter extends LoadBaseAdapter {
    /**
     * Used to inflate rows, read string resources and, cast to BaseActivity, show toasts, so it
     * must be a BaseActivity.
     */
    Context context;
    /**
     * Holds the parsed reply of the last delete request.
     */
    HashMap<String, String> params;
    /**
     * Set by QAListActivity after construction; DeleteHandler lowers its itemCount when a row is
     * removed.
     */
    public QAListView listView;
    /**
     * Set by DeleteClickListener just before the dialog; DeleteHandler's message 2 removes the row
     * at this index.
     */
    int selectedPosition = -1;
    /**
     * Opened by DeleteHandler on message 0 and cancelled on message 3.
     */
    LoadingDialog loadingDialog;
    /**
     * Built when QAListActivity.loadList constructs the adapter during onCreate, so the messages
     * DeleteThread sends run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
	protected Handler handler = new DeleteHandler(this);

    public QAListAdapter(Context c) {
        super(c);
        this.context = c;
        AppState appState = AppState.getInstance();
    }

    @Override
    public final int getCount() {
        return datalist == null ? 0 : datalist.size();
    }

    @Override
    public final Object getItem(int position) {
        // A position past the end yields null rather than an exception.
        if (datalist == null || datalist.size() <= position) {
            return null;
        }
        return datalist.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row brings its ViewHolder in its tag, which saves the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fankuilishi_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.answerView = (TextView) convertView.findViewById(R.id.da_tv);
            viewHolder.questionView = (TextView) convertView.findViewById(R.id.wen_tv);
            viewHolder.answerLayout = (RelativeLayout) convertView.findViewById(R.id.answer_ll);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.delbtn);
            viewHolder.questionTimeView = (TextView) convertView.findViewById(R.id.wenTime);
            viewHolder.answerTimeView = (TextView) convertView.findViewById(R.id.answerTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        String question = datalist.get(position).get("question");
        String qaTimeString = datalist.get(position).get("qtime");
        String status = datalist.get(position).get("qstatus");
        String answerString = datalist.get(position).get("answer");
        String answerTimeString = datalist.get(position).get("atime");
        String qaidString = datalist.get(position).get("qaid");
        viewHolder.questionView.setText(question);
        StringBuilder qbuilder = new StringBuilder();
        StringBuilder abuilder = new StringBuilder();
        // Times arrive as fourteen digits, year to second, and are shown as month-day hour:minute.
        // The MM-dd-HH-mm text is split on dashes and parts 0 to 3 are rejoined as "MM-dd HH:mm".
        // If parsing fails, the builder stays empty and the time view shows nothing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date qaTime = sdf.parse(qaTimeString);
            SimpleDateFormat displayFormat = new SimpleDateFormat(
                    "MM-dd-HH-mm");
            String displayText = displayFormat.format(qaTime);
            String[] split = displayText.split("-");
            qbuilder.append(split[0]);
            qbuilder.append("-" + split[1]);
            qbuilder.append(" " + split[2] + ":");
            qbuilder.append(split[3]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
        // The answer time is formatted the same way, but only for answered rows (status "1") whose
        // atime LeaveHelper.isNotEmpty accepts; otherwise abuilder stays empty.
        if ("1".equals(status) && LeaveHelper.isNotEmpty(answerTimeString)) {
            try {
                Date answerTime = sdf.parse(answerTimeString);
                SimpleDateFormat displayFormat = new SimpleDateFormat(
                        "MM-dd-HH-mm");
                String displayText = displayFormat.format(answerTime);
                String[] split = displayText.split("-");
                abuilder.append(split[0]);
                abuilder.append("-" + split[1]);
                abuilder.append(" " + split[2] + ":");
                abuilder.append(split[3]);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        viewHolder.questionTimeView.setText(qbuilder.toString());
       
        // Both branches set the visibility because a recycled row may still show the answer block
        // of the row it displayed before.
        if ("1".equals(status)) {
            viewHolder.answerLayout.setVisibility(View.VISIBLE);
            viewHolder.answerView.setText(answerString);
            viewHolder.answerTimeView.setText(abuilder.toString());
        }else {
            viewHolder.answerLayout.setVisibility(View.GONE);
        }
        // A new listener on every bind keeps the position and qaid in step with the row that a
        // recycled view now shows.
        viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, position, qaidString));
        return convertView;
    }

	/**
	 * Runs on DeleteThread; its Toasts go through the activity's showToast, which shows them on the
	 * UI thread.
	 */
	void deleteQuestion(String qaidString) {
        // Without a network, only the toast and the closing message 3 are sent.
        if (!LeaveHelper.isNetworkAvailable(context)) {
            ((BaseActivity) context).showToast(R.string.net_error);
        } else {
            AppState appState = AppState.getInstance();
            String soapAction = context.getString(R.string.doWMQADel);
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.clear();
            paramMap.put("qaid", qaidString);
            String strXml = LeaveHelper.buildRequestXml(appState, paramMap);
            // url, namespace and soap_action each join w_ip with their own resource string; the
            // call below blocks DeleteThread until it returns.
            String url = context.getString(R.string.w_ip)
                    + context.getString(R.string.w_url);
            String namespace = context.getString(R.string.w_ip)
                    + context.getString(R.string.w_namespace);
            String soap_action = context.getString(R.string.w_ip)
                    + context.getString(R.string.w_soap_action);
            String responseXml = LeaveHelper.callSoapService(url, namespace,
                    soap_action, soapAction, strXml);
            if (LeaveHelper.isEmpty(responseXml)) {
                ((BaseActivity) context).showToast(R.string.get_data_fail);
            } else {
                params = LeaveHelper.parseSimpleXml(responseXml);
                // String.valueOf turns a missing errorcode into "null", which fails this test; "0"
                // passes and leads to the success toast.
                if (String.valueOf(params.get("errorcode")).endsWith("0")) {
                    ((BaseActivity) context).showToast("删除成功");
                    // Message 2 removes the row and refreshes the adapter on the UI thread.
                    handler.sendEmptyMessage(2);
                }else{
                    ((BaseActivity) context).showToast("删除失败");
                    // DeleteHandler has no case for 1, so this message changes nothing and the row
                    // stays in the list.
                    handler.sendEmptyMessage(1);
                }
            }

        }
        // Message 3 closes the dialog that message 0 opened, on the UI thread.
        handler.sendEmptyMessage(3);
    }
}
