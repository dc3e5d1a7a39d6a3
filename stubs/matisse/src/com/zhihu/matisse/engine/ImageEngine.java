// Stand-in for Matisse's ImageEngine: what loads the picker's thumbnails (the system picker draws its own).
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
