// Replaces the removed kotlin-android-extensions synthetic properties of layout activity_scan_ble_dev.
package kotlinx.android.synthetic.main.activity_scan_ble_dev

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.paicheng.bms.R

import alterio.myView.WaveView

/**
 * Each property looks its view up again on every read and caches nothing, so it only works once
 * activity_scan_ble_dev is the content view. A view of another class under the same id fails when
 * the property is read.
 */
val Activity.waveView: WaveView get() = findViewById(R.id.waveView)
val Activity.llOPenBluetooth: LinearLayout get() = findViewById(R.id.llOPenBluetooth)
val Activity.llOpenLocation: LinearLayout get() = findViewById(R.id.llOpenLocation)
val Activity.llOpenWIFI: LinearLayout get() = findViewById(R.id.llOpenWIFI)
val Activity.tvDelete: TextView get() = findViewById(R.id.tvDelete)
val Activity.imgScanQR: ImageView get() = findViewById(R.id.imgScanQR)
val Activity.recyclerScan: RecyclerView get() = findViewById(R.id.recyclerScan)
/**
 * recyclerScanserch has its own id and is a separate list from recyclerScan.
 */
val Activity.recyclerScanserch: RecyclerView get() = findViewById(R.id.recyclerScanserch)
val Activity.tvSearch: TextView get() = findViewById(R.id.tvSearch)
val Activity.edScanSign: EditText get() = findViewById(R.id.edScanSign)
