/*
 * Renders each BusBusinessEntity as a row of the tenant picker opened by LoginActivity, showing
 * the name and marking the selected row. Selection lives in the entities' isChoose flags;
 * LoginActivity rewrites those flags and then calls notifyDataSetChanged, and this adapter only
 * reads them.
 */
package com.qualenor.ydxs.app.main.login;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cg.baseproject.utils.StringUtils;
import com.cg.baseproject.view.recyclerview.BaseRVAdapter;
import com.cg.baseproject.view.recyclerview.BaseViewHolder;
import com.qualenor.ydxs.R;

import java.util.List;

public class BusinessAdapter extends BaseRVAdapter<BusBusinessEntity> {

    public BusinessAdapter(Context context, List<BusBusinessEntity> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    protected void bindData(BaseViewHolder holder, BusBusinessEntity data, int position) {
        TextView tvContent = holder.getView(R.id.item_text);
        ImageView ivArrow = holder.getView(R.id.ivArrow);
        tvContent.setText(StringUtils.nullToBar(data.busBusinessName));
        tvContent.setTextColor(data.isChoose ? mContext.getResources().getColor(R.color.blue) : mContext.getResources().getColor(R.color.textQianColor));
        // The arrow shows only on the chosen row; GONE rather than INVISIBLE means unchosen rows
        // reserve no space for it.
        ivArrow.setVisibility(data.isChoose ? View.VISIBLE : View.GONE);
    }
}
