/*
 * Reacts to the hint window's callbacks by sending a write command for the location number given
 * at construction; cancelling sends nothing.
 */
package ObreDex

import ObreDex.data.CreateCtrDataHelper

import alterio.myView.AreaAddWindowHint

class CanShuFragmentAreaAddWindowHintListener(private val locationNumber: String) : AreaAddWindowHint.PeriodListener {

    override fun cancelListener() {

    }

    override fun refreshListener(text: String?) {
        // Only location "0805" is written with the value "01"; every other location gets an empty
        // value string.
        if (locationNumber == "0805"){
            val writeDataByLocNumber = CreateCtrDataHelper.getWriteDataByLocNumber(0, 0, locationNumber, "01")
            SinglePackInfoActivity.getInstance().SendCmdData(writeDataByLocNumber, false)
        }else{
            val writeDataByLocNumber = CreateCtrDataHelper.getWriteDataByLocNumber(0, 0, locationNumber, "")
            SinglePackInfoActivity.getInstance().SendCmdData(writeDataByLocNumber, false)
        }
    }
}
