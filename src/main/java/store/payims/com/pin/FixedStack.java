/*
 * Stack that caps its depth at maxSize and drops pushes beyond that limit.
 */
package store.payims.com.pin;

import java.util.Stack;

public class FixedStack<T> extends Stack<T> {
    /**
     * Starts at 0, so every push is dropped until setMaxSize gives a positive value.
     */
    int maxSize=0;

    @Override
    public T push(T object) {
        //Once the stack is full, further pushes are ignored.
        if(maxSize>this.size()) {
            // A dropped push still returns the object, so callers cannot tell it was not stored.
            return super.push(object);
        }
        else
            return object;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
