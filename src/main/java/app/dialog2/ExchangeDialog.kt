/*
 * Shows a bottom sheet with a three-column grid of exchange options loaded from the server, and
 * sends the chosen option's ticket amount to a presenter. bind must be called after construction:
 * it stores the data manager and presenter, then starts the list request. Tapping a grid item
 * records its position and marks it checked in the adapter. The confirm text reads the item at
 * that position and passes its ticketAmount to the presenter's translateDiamond. Load errors are
 * discarded, and results are only applied while the dialog is showing.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.transfer.ReceiveStatisticsPresenter
import app.api.ApiEndpoints
import app.helper.JsonUtils
import app.net.factory.DataManager
import com.google.gson.JsonObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rendalio.android.R
import com.rendalio.android.data.model.account.ExchangeDiamondModel
import com.rendalio.android.features.my.adapter.ExchangeAdapter
import com.rendalio.android.pro.R as ProR
import io.reactivex.functions.Consumer
@SuppressLint("CheckResult")
class ExchangeDialog(context: Context) : Dialog(context, ProR.style.DialogFloating) {
    var presenter: ReceiveStatisticsPresenter? = null
    private var adapter: ExchangeAdapter? = null
    /**
     * Starts at 0 and is not reset when new data arrives.
     */
    private var selectedPosition = 0
    private var dataManager:DataManager?=null
    init {
        setContentView(ProR.layout.dialog_exchange)
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        window?.setWindowAnimations(ProR.style.BottomDialogAnimation)
        setCanceledOnTouchOutside(true)
        val layoutManager =  GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.rv_exchange).layoutManager = layoutManager
        adapter = ExchangeAdapter(ProR.layout.item_exchange_dialog)
        findViewById<RecyclerView>(R.id.rv_exchange).adapter = adapter
        adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                selectedPosition = position
                this@ExchangeDialog.adapter?.setChecked(position)
                // The whole grid is redrawn so the previously checked cell updates too.
                this@ExchangeDialog.adapter?.notifyDataSetChanged()
            }

        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener{
            dismiss()
        }
        findViewById<TextView>(R.id.tv_define).setOnClickListener{
            // When the list holds no item at selectedPosition, the model is null. It falls back to the
            // first item when the user never tapped one. A null model gives a null quota, which is
            // still sent.
            val model = adapter?.data?.getOrNull(selectedPosition) as ExchangeDiamondModel?
            val quota = model?.ticketAmount
            val params = JsonObject()
            params.addProperty("ticketAmount",quota)
            presenter?.translateDiamond(params)
        }
    }
    /**
     * Until this runs, presenter and dataManager are null, so confirm does nothing and no list is
     * loaded.
     */
    fun  bind(dataManager: DataManager, key: String?, page: Int, myGiftPresenter: ReceiveStatisticsPresenter) {
        this.dataManager = dataManager
        presenter = myGiftPresenter
        loadTicketList()
    }

    private fun  loadTicketList(){
        val params = JsonObject()
        params.addProperty("curPage",1)
        params.addProperty("pageSize",100)
        // If dataManager is null, no request is made.
        dataManager?.post(ApiEndpoints.url("user/translate-ticket"),params)?.subscribe(
            { result ->
                val model = JsonUtils.parseBaseModelList(result, ExchangeDiamondModel::class.java)
                // A result that arrives after the dialog is dismissed is dropped instead of being
                // put into the adapter.
                if(isShowing){
                    adapter?.setNewData(model.result)
                }
            }, ErrorIgnorer)
    }

    /**
     * Error callback that discards any failure, so a failed load leaves the grid as it was.
     */
    object ErrorIgnorer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {}
    }
}
