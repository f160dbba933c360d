package com.zaltedor.opensdk.adapter;

import com.zaltedor.opensdk.bean.ShareParams;
import com.zaltedor.opensdk.plugin.YXShare;

/**
 * A share plugin; it reports through YXShare.onShareSuccess() and onShareFail().
 */
public abstract class YXShareAdapter {

	public abstract void share(ShareParams params, YXShare.ShareCallback shareCallback);
}
