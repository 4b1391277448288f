package app.holder

import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * Wraps a WeChat BaseResp, and the reference cannot be reassigned after construction.
 */
class DataHolder(data: BaseResp) : Holder<BaseResp>(data)
