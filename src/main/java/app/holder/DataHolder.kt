package app.holder

import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * Wraps a b_2 value, and the reference cannot be reassigned after construction.
 */
class DataHolder(data: BaseResp) : Holder<BaseResp>(data)
