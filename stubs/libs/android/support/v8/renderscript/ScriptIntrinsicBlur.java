/*
 * Stand-in for the support library's android.support.v8.renderscript.ScriptIntrinsicBlur; hands on
 * to android.renderscript.ScriptIntrinsicBlur.
 */
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

    private final android.renderscript.ScriptIntrinsicBlur blur;

    private ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur blur) {
        this.blur = blur;
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur.create(rs.rs, e.element));
    }

    public void setInput(Allocation in) {
        blur.setInput(in.allocation);
    }

    public void setRadius(float radius) {
        blur.setRadius(radius);
    }

    public void forEach(Allocation out) {
        blur.forEach(out.allocation);
    }
}
