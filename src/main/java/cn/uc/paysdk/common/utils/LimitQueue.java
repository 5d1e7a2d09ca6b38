package cn.uc.paysdk.common.utils;

import java.util.LinkedList;

/**
 * A queue that keeps only its newest entries: adding past the limit drops the oldest.
 */
public class LimitQueue<E> extends LinkedList<E> {

    private static final long serialVersionUID = 1L;

    private final int limit;

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(E e) {
        super.add(e);
        // Only add is capped. With limit 3, a fourth add removes the oldest entry. A limit of zero
        // or less leaves the queue empty after every add.
        while (size() > limit) {
            removeFirst();
        }
        return true;
    }
}
