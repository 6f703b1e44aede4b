/*
 * Records a keypad action by its name, together with the ID, icon and name of the scene bound to
 * it.
 */
package alterio.data

class KeyPadActionInfo(
    strName: String,
    bindScenceID: String,
    bindScenceIcon: String,
    bindScenceName: String
) {
    var strName: String = ""
    var bindScenceID: String = ""
    var bindScenceIcon: String = ""
    var bindScenceName: String = ""
    init {
        this.strName=strName
        this.bindScenceID=bindScenceID
        this.bindScenceIcon=bindScenceIcon
        this.bindScenceName=bindScenceName
    }

}
