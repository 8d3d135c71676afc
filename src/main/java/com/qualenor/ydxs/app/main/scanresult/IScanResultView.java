/*
 * Callbacks the scan-result presenter makes on its view: rejected code, fetched sign info,
 * completed sign.
 */
package com.qualenor.ydxs.app.main.scanresult;

import com.cg.baseproject.base.BaseView;
import com.qualenor.ydxs.app.main.scanresult.entity.SignInfoEntity;

public interface IScanResultView extends BaseView {
    void notRight();

    void requestSignDataResult(SignInfoEntity signInfo,String projectId);

    void signResult();
}
