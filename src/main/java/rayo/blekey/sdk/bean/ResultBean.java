package rayo.blekey.sdk.bean;

/**
 * Outcome of an SDK call handed to the callback: success flag, message and an optional object.
 */
public class ResultBean<T> {

    private boolean ret;
    private String msg;
    private T obj;

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
