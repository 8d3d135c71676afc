/*
 * Binds each MessageTypeEntity to a row of the message-type popup list, showing its typeName and
 * colouring the row by its isChoose flag.
 */
package com.qualenor.ydxs.app.main.home.message;

import android.content.Context;
import android.widget.TextView;

import com.cg.baseproject.utils.StringUtils;
import com.cg.baseproject.view.recyclerview.BaseRVAdapter;
import com.cg.baseproject.view.recyclerview.BaseViewHolder;
import com.qualenor.ydxs.R;

import java.util.List;

public class MessageTypeAdapter extends BaseRVAdapter<MessageTypeEntity> {

    public MessageTypeAdapter(Context context, List<MessageTypeEntity> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pop_message_type;
    }

    @Override
    protected void bindData(BaseViewHolder holder, MessageTypeEntity data, int position) {
        TextView tvContent = holder.getView(R.id.item_text);
        tvContent.setText(StringUtils.nullToBar(data.typeName));
        // Chosen rows use the blue colour and all others the hint colour; the adapter only reads
        // isChoose, so code that changes the selection must call a notify method for the colours
        // to redraw.
        tvContent.setTextColor(data.isChoose ? mContext.getResources().getColor(R.color.blue) : mContext.getResources().getColor(R.color.textHintColor));
    }
}
