/*
 * Items start as an empty list; page and total default to zero.
 */
package lib.app.base.data.entity.list;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list answer.
 */
public class ListBean<T> {
    public List<T> list = new ArrayList<>();
    public int page;
    public int total;
}
