/*
 * Handles the two buttons of the firmware download window for a scanned BLE device. Cancel opens
 * SinglePackInfoActivity for that device. Confirm downloads the firmware file and records its byte
 * count in the activity's datesize. It then turns the bytes into a string with
 * ByteUtils.byteToString and passes that to the activity's getdata, together with the same bean
 * and device info.
 */
package ObreDex

import android.content.Intent

import com.inuker.bluetooth.library.utils.ByteUtils
import com.paicheng.bms.R

import java.io.File

import alterio.data.ResultFirmwareInfo
import alterio.http.HttpHelperByUser
import alterio.myView.AreaDownloadFirmwareWindow
import alterio.network.DiscoverBLEDevInfo
import alterio.util.FileUtil

class SureUpgradeByNowListener( activity:ScanBLEByCtrActivity,var bean: ResultFirmwareInfo.DataBean, var info: DiscoverBLEDevInfo?) : AreaDownloadFirmwareWindow.PeriodListener {
    var activity: ScanBLEByCtrActivity? = activity

    override fun cancelListener() {
        activity!!.loadingDialog.dismiss()
        // info is dereferenced with !!, so it must be non-null whenever either button is used.
        activity!!.startActivity(
                Intent(activity!!.context,SinglePackInfoActivity::class.java)
                        .putExtra("devID",info!!.bluetoothDevice.address)
                        .putExtra("devN",info!!.strName)
                        .putExtra("ctrTypeBLE",true)
        )
    }

    override fun refreshListener() {
        activity!!.loadingDialog.showAndMsg(
            activity!!.resources.getString(R.string.zhengzailianjie)
        )
        // The download is started with ScanBLEByCtrActivity.getInstance(), while results go to the
        // activity given to this listener. On error only the loading dialog is closed.
        HttpHelperByUser.getInstance().downloadfile(ScanBLEByCtrActivity.getInstance(), bean.fileUrl, "", "",
            object : HttpHelperByUser.HttpHelperCallBack4 {
                override fun onSuccess(iCode: Int, file: File) {
                    var bs=FileUtil.readFileStream(file)
                    activity!!.datesize = bs.size.toLong()
                    var data=ByteUtils.byteToString(bs)
                    activity!!.getdata(data, bean, info!!);
                }

                override fun onError(iCode: Int, strErrorInfo: String?) {
                    activity!!.loadingDialog.dismiss()
                }
            })
    }
}
