/*
 * Base for drawing tools, holding a size name that starts as "small".
 */
package com.jalbeza.app.facechanger.domain;

import com.jalbeza.app.facechanger.Const;

public abstract class Tool implements Const {
    public String selectSize = "small";
}
