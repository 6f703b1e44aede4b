/*
 * Pairs an image name with a selected flag for one icon choice.
 */
package alterio.data

class IconInfo (strImageName: String,isSelect: Boolean) {
    var strImageName : String = ""
    var isSelect :Boolean= false
    init {
        this.strImageName = strImageName
        this.isSelect=isSelect
    }

}
