/*
 * Binds each message row. It shows the send time, the content behind a transparent two-character
 * prefix, and an unread dot. Unread rows get the textQianColor text and read rows get the
 * textHintColor text.
 */
package com.qualenor.ydxs.app.main.home.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cg.baseproject.utils.StringUtils;
import com.cg.baseproject.view.recyclerview.BaseRVAdapter;
import com.cg.baseproject.view.recyclerview.BaseViewHolder;
import com.qualenor.ydxs.R;

import java.util.List;

public class MessageAdapter extends BaseRVAdapter<MessageListEntity.ListBean> {

    public MessageAdapter(Context mContext, List<MessageListEntity.ListBean> datas) {
        super(mContext, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_message;
    }

    @Override
    protected void bindData(BaseViewHolder holder, MessageListEntity.ListBean item, int position) {

        TextView tvTime = holder.getView(R.id.tvTime);
        TextView tvContent = holder.getView(R.id.tvContent);
        ImageView ivUnread = holder.getView(R.id.ivUnread);

        tvTime.setText(StringUtils.nullToBar(item.sendTime));
        if (StringUtils.isNotEmpty(item.content)) {
            // Transparent two-character prefix acts as an indent
            SpannableStringBuilder textColorString = new SpannableStringBuilder("缩进" + item.content);
            // Indices 0 to 2 cover exactly the two prefix characters, and alpha 0 hides them while
            // they keep their width. The real content that follows keeps the TextView colour set
            // further down.
            textColorString.setSpan(new ForegroundColorSpan(0x00000000), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvContent.setText(textColorString);
        } else {
            // Null or empty content skips the prefix and goes through nullToBar instead, so no
            // indent is added to the placeholder.
            tvContent.setText(StringUtils.nullToBar(item.content));
        }
        // Only readState 0 counts as unread. Any other value, including an unexpected one, gets
        // the read styling and hides the dot.
        if (item.readState == 0) {
            ivUnread.setVisibility(View.VISIBLE);
            tvTime.setTextColor(mContext.getResources().getColor(R.color.textQianColor));
            tvContent.setTextColor(mContext.getResources().getColor(R.color.textQianColor));
        } else {
            ivUnread.setVisibility(View.GONE);
            tvTime.setTextColor(mContext.getResources().getColor(R.color.textHintColor));
            tvContent.setTextColor(mContext.getResources().getColor(R.color.textHintColor));
        }
    }
}
