/*
 * A round button for the B4X designer, drawn as a filled circle with a white ring, an icon and a
 * caption. _initialize resets all fields through class_globals, then stores the event name and
 * target. Designer creation loads the "circularButton" layout, reads the ImageFile, Enabled and
 * BtnName properties, and then queues AfterLoadLayout. That call reaches _afterloadlayout through
 * callSub, which loads the icon and paints the circle. Clicks on the base or on _fondo go to the
 * target's <eventName>_Click or _LongClick sub only while enabled is true.
 */
package com.dalvidex.rentandpassV2;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class circularbutton extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Shared by every instance. The first innerInitialize call fills it with loadHtSubs, and later
     * instances pass it into their own BA.
     */
    private static HashMap<String, Method> htSubs;
    public Common common = null;
    /**
     * Prefix for the subs called on eventTarget. For example, "btnOpen" calls btnOpen_Click or
     * btnOpen_LongClick.
     */
    public String eventName = "";
    public Object eventTarget = null;
    public B4XViewWrapper view = null;
    public B4XViewWrapper.XUI xui = null;
    public Object pendingValue = null;
    /**
     * Controls whether clicks are forwarded and which text colour is used. The Enabled property,
     * applyEnabledState and setVisibleAndState all overwrite it.
     */
    public boolean enabled = false;
    public String imageFile = "";
    public int disabledTextColor = 0;
    /**
     * The icon bitmap is loaded at this fraction of _icono's size. With 0.55 from class_globals, a
     * 100x100 icon view gets a 55x55 bitmap.
     */
    public double ringScale = 0.0;
    public B4XViewWrapper _fondo = null;
    public B4XViewWrapper _icono = null;
    public B4XViewWrapper _texto = null;
    public dateutils dateUtilsModule = null;
    public main mainModule = null;
    public lockinit lockInitModule = null;
    public gwlist gwListModule = null;
    public login loginModule = null;
    public comfuncs comFuncsModule = null;
    public checkin checkInModule = null;
    public about aboutModule = null;
    public calendario calendarioModule = null;
    public crypdecryp crypDecrypModule = null;
    public invalidatecards invalidateCardsModule = null;
    public issuecards issueCardsModule = null;
    public qrscanner qrScannerModule = null;
    public reboot rebootModule = null;
    public starter starterModule = null;
    public traductor traductorModule = null;
    public transferlocks transferLocksModule = null;
    public updatectmpass updateCtmPassModule = null;
    public usuarios usuariosModule = null;
    public httputils2service httpUtils2ServiceModule = null;
    public xuiviewsutils xuiViewsUtilsModule = null;

    /**
     * When enabled, the _Click sub is called first and the event name is then passed to
     * comfuncs.appendLog. Otherwise a translated message is shown instead. Both paths return "".
     */
    public String _fondo_click() throws Exception {
        if (this.enabled) {
            Common.CallSubNew(this.ba, this.eventTarget, this.eventName + "_Click");
            comfuncs.appendLog(this.ba, this.eventName);
            return "";
        }
        BA ba2 = this.ba;
        comfuncs._show(ba2, traductor._translate(ba2, "This function is not available for this lock"), true);
        return "";
    }

    public String _fondo_longclick() throws Exception {
        // Fires only if the target defines a zero-argument _LongClick sub. Disabled long clicks do
        // nothing, unlike short clicks, which show a message.
        if (this.enabled && B4XViewWrapper.XUI.SubExists(this.ba, this.eventTarget, this.eventName + "_LongClick", 0)) {
            Common.CallSubNew(this.ba, this.eventTarget, this.eventName + "_LongClick");
            comfuncs.appendLog(this.ba, this.eventName);
            return "";
        }
        return "";
    }

    public boolean getEnabled() throws Exception {
        return this.enabled;
    }

    /**
     * innerInitialize runs class_globals, which resets eventName to "" and eventTarget to a new
     * Object. So these two assignments must come after it.
     */
    public String _initialize(BA ba, Object target, String eventName) throws Exception {
        innerInitialize(ba);
        this.eventName = eventName;
        this.eventTarget = target;
        return "";
    }

    /**
     * Re-running the after-layout step reloads the icon at the new _icono size and repaints the
     * circle at the new _fondo width.
     */
    public String _base_resize(double Width, double Height) throws Exception {
        _afterloadlayout();
        return "";
    }

    public String _afterloadlayout() throws Exception {
        // setImage waits 30 ms before loading the bitmap, so the circle drawn next appears before
        // the icon does.
        setImage(this.imageFile);
        applyEnabledState(this.enabled);
        return "";
    }

    /**
     * The text colour is set first because the filled circle takes the label's current text
     * colour. For a 100-pixel-wide _fondo at scale 1, the filled circle has radius 49 and the ring
     * has radius 45 with a 2-pixel stroke. The radius comes from the width only, while the centre
     * uses both width and height.
     */
    public String applyEnabledState(boolean enabledValue) throws Exception {
        this.enabled = enabledValue;
        if (enabledValue) {
            this._texto.setTextColor(comfuncs._c_botones);
        } else {
            this._texto.setTextColor(this.disabledTextColor);
        }
        // Draw the filled background circle and a white ring inside it
        B4XCanvas b4XCanvas = new B4XCanvas();
        b4XCanvas.Initialize(this._fondo);
        b4XCanvas.DrawCircle((float) (this._fondo.getWidth() / 2.0d), (float) (this._fondo.getHeight() / 2.0d), (float) ((this._fondo.getWidth() / 2.0d) - Common.DipToCurrent(1)), this._texto.getTextColor(), true, 0.0f);
        b4XCanvas.DrawCircle((float) (this._fondo.getWidth() / 2.0d), (float) (this._fondo.getHeight() / 2.0d), (float) ((this._fondo.getWidth() / 2.0d) - Common.DipToCurrent(5)), Common.Colors.White, false, Common.DipToCurrent(2));
        b4XCanvas.Invalidate();
        b4XCanvas.Release();
        return "";
    }

    /**
     * One flag drives both visibility and enabled state, so hiding the button also disables it and
     * repaints it in the disabled colour.
     */
    public String setVisibleAndState(boolean visibleValue) throws Exception {
        this.view.setVisible(visibleValue);
        applyEnabledState(visibleValue);
        return "";
    }

    public String _base_click() throws Exception {
        _fondo_click();
        return "";
    }

    public String _base_longclick() throws Exception {
        _fondo_longclick();
        return "";
    }

    /**
     * Runs as a resumable sub so that Sleep can pause it before the layout is loaded.
     */
    public void _designercreateview(Object base, LabelWrapper lbl, Map props) throws Exception {
        new ResumableSub_DesignerCreateView(this, base, lbl, props).resume(this.ba, null);
    }

    @Override // anywheresoftware.b4a.B4AClass.ImplB4AClass, anywheresoftware.b4a.BA.SubDelegator
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // The sender is stored so the called sub can read it. Only AFTERLOADLAYOUT, the name
        // queued by designer creation, is handled here; any other name returns SubNotFound.
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "AFTERLOADLAYOUT")) {
            return _afterloadlayout();
        }
        return BA.SubDelegator.SubNotFound;
    }

    private void innerInitialize(BA ba) throws Exception {
        // Each instance creates its BA only once. htSubs is loaded only when it is still null.
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.dalvidex.rentandpassV2.circularbutton");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // In shell mode _class_globals is invoked by reflection; otherwise it runs as the
        // class_globals event.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", circularbutton.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    public static class ResumableSub_DesignerCreateView extends BA.ResumableSub {
        Object _base;
        LabelWrapper _lbl;
        Map _props;
        circularbutton parent;

        public ResumableSub_DesignerCreateView(circularbutton parent, Object base, LabelWrapper lbl, Map props) {
            this.parent = parent;
            this._base = base;
            this._lbl = lbl;
            this._props = props;
        }

        @Override // anywheresoftware.b4a.BA.ResumableSub
        public void resume(BA ba, Object[] result) throws Exception {
            // State 0 starts the sub, and Sleep makes the runtime resume it in state 1. State -1
            // means finished, so any later resume returns at once.
            while (true) {
                switch (this.state) {
                    case -1:
                        return;
                    case 0:
                        this.state = -1;
                        Common common = this.parent.common;
                        // Sleep(0) yields to the message queue, so the rest runs in a later pass.
                        Common.Sleep(ba, this, 0);
                        this.state = 1;
                        return;
                    case 1:
                        this.state = -1;
                        // The layout is loaded into the designer's base view, and the button takes
                        // its visibility from the designer label.
                        this.parent.view = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this._base);
                        this.parent.view.LoadLayout("circularButton", ba);
                        this.parent.view.setVisible(this._lbl.getVisible());
                        this.parent.imageFile = BA.ObjectToString(this._props.Get("ImageFile"));
                        // Only stored here. The colours and circle are drawn when AfterLoadLayout
                        // runs later through CallSubDelayed.
                        this.parent.enabled = BA.ObjectToBoolean(this._props.Get("Enabled"));
                        this.parent._texto.setText(BA.ObjectToCharSequence(this._props.Get("BtnName")));
                        Common common2 = this.parent.common;
                        Common.CallSubDelayed(ba, this.parent, "AfterLoadLayout");
                        return;
                    default:
                }
            }
        }
    }

    public String setText(String text) throws Exception {
        this._texto.setText(BA.ObjectToCharSequence(text));
        return "";
    }

    /**
     * Callers return at once, and the bitmap appears about 30 ms later.
     */
    public void setImage(String newFile) throws Exception {
        new ResumableSub_setImage(this, newFile).resume(this.ba, null);
    }

    public static class ResumableSub_setImage extends BA.ResumableSub {
        String _path;
        circularbutton parent;

        public ResumableSub_setImage(circularbutton parent, String path) {
            this.parent = parent;
            this._path = path;
        }

        @Override // anywheresoftware.b4a.BA.ResumableSub
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (this.state) {
                    case -1:
                        return;
                    case 0:
                        this.state = -1;
                        // The path is stored before the sleep, so imageFile shows the new file
                        // even before the bitmap is loaded.
                        this.parent.imageFile = this._path;
                        Common common = this.parent.common;
                        Common.Sleep(ba, this, 30);
                        this.state = 1;
                        return;
                    case 1:
                        this.state = -1;
                        Common common2 = this.parent.common;
                        File file = Common.File;
                        // The bitmap is read from the assets folder and scaled by ringScale
                        // against _icono's size at the moment of loading, not its size when
                        // setImage was called.
                        String dDir = File.getDirAssets();
                        String str = this.parent.imageFile;
                        double width = this.parent._icono.getWidth();
                        double d = this.parent.ringScale;
                        Double.isNaN(width);
                        double height = this.parent._icono.getHeight();
                        double d2 = this.parent.ringScale;
                        Double.isNaN(height);
                        this.parent._icono.SetBitmap(comfuncs.loadBitmapResized(ba, dDir, str, (float) (width * d), (float) (height * d2)).getObject());
                        return;
                    default:
                }
            }
        }
    }

    /**
     * Default values used by innerInitialize. disabledTextColor is an ARGB colour int, and the
     * three wrappers are empty until the layout is loaded.
     */
    public String _class_globals() throws Exception {
        this.eventName = "";
        this.eventTarget = new Object();
        this.view = new B4XViewWrapper();
        this.xui = new B4XViewWrapper.XUI();
        this.pendingValue = new Object();
        this.enabled = false;
        this.imageFile = "";
        this.disabledTextColor = -3487030;
        this.ringScale = 0.55d;
        this._fondo = new B4XViewWrapper();
        this._icono = new B4XViewWrapper();
        this._texto = new B4XViewWrapper();
        return "";
    }
}
