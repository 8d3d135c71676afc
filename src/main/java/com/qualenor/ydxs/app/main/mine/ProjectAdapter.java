package com.qualenor.ydxs.app.main.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cg.baseproject.utils.StringUtils;
import com.cg.baseproject.view.recyclerview.BaseRVAdapter;
import com.cg.baseproject.view.recyclerview.BaseViewHolder;
import com.qualenor.ydxs.R;

import java.util.List;

/**
 * Lists projects and marks one row as chosen. bindData compares chooseId with each row's
 * busProjectId. setChooseId redraws every row, so the old highlight clears and the new one
 * appears. Each row uses the layout_common_list layout.
 */
public class ProjectAdapter extends BaseRVAdapter<ProjectEntity> {
    /**
     * This is null until setChooseId is called.
     */
    private String chooseId;

    public ProjectAdapter(Context mContext, List<ProjectEntity> mData) {
        super(mContext, mData);
    }

    public void setChooseId(String id) {
        this.chooseId = id;
        // A full refresh is needed because the previously chosen row also has to be redrawn.
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, ProjectEntity p, int position) {
        TextView tvName = holder.getView(R.id.item_text);
        ImageView ivArrow = holder.getView(R.id.ivArrow);
        tvName.setText(StringUtils.nullToBar(p.busProjectName));
        // The chosen row is blue with its arrow shown. Other rows use textQianColor with the
        // arrow gone.
        tvName.setTextColor(StringUtils.equalsStr(this.chooseId, p.busProjectId) ? this.mContext.getResources().getColor(R.color.blue) : this.mContext.getResources().getColor(R.color.textQianColor));
        ivArrow.setVisibility(StringUtils.equalsStr(this.chooseId, p.busProjectId) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_list;
    }
}
