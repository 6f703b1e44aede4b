/*
 * Plain holder for a style theme, its name, its colour and its selection flag.
 */
package alterio.data

class StyleInfo(var iStyleTheme:Int, strName:String, var isSelect:Boolean, var iColor:Int) {

    var strName = "";

    init {
        this.strName = strName;
    }
}
