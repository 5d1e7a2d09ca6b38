package cn.uc.paysdk.face.listener;

/**
 * A callback by event id with data of type E, answering T.
 */
public interface CallbackListener<T, E> {

    /**
     * id names the event. What data holds and what the answer means depend on that event.
     */
    T callback(int id, E data);
}
