/*
 * Common base for response objects: a type, set to 1 by the no-argument constructor, plus message,
 * flag, code and timestamp.
 */
package api.model;

import java.io.Serializable;

public class BaseDto implements Serializable {

    public BaseDto() {
        this.type = 1;
    }

    public BaseDto(int type) {
        this.type = type;
    }

    public int type;

    public String message;

    public boolean flag;

    public int code;

    public long timestamp;
}
