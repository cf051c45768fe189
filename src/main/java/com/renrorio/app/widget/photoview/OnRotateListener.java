/*
 * Package-private callback reporting a rotation value with its focus point coordinates.
 */
package com.renrorio.app.widget.photoview;

interface OnRotateListener {
    void onRotate(float degree, float focusX, float focusY);
}
