/*
 * T is the payload type, such as ArchiveConfigManager's Config.
 */
package lib.app.base.data.entity.list;

/**
 * The backend's answer: code 0 is success, data its content.
 */
public class ResponseBean<T> {
    public int code;
    public String msg;
    public T data;
}
