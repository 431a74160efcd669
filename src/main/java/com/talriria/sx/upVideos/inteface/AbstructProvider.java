/*
 * Declares a provider that returns a list of any element type.
 */
package com.talriria.sx.upVideos.inteface;

import java.util.List;

public interface AbstructProvider {
    List<?> getList();
}
