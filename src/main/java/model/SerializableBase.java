/*
 * Makes BaseEntity subclasses Java-serializable with a fixed serialVersionUID of 1.
 */
package model;

import java.io.Serializable;

public class SerializableBase extends entity.BaseEntity
        implements Serializable {

    private static final long serialVersionUID = 1L;

}
