/*
 * Static helpers that wrap single Android view and render-node calls, so other code can call them
 * through one entry point each.
 */
package app.render;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RenderNode;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class ViewHelpers {
   public static RenderNode createRenderNode() {
      // The string is only the debug name given to the new render node.
      return new RenderNode("AndroidEdgeEffectOverscrollEffect");
   }

   public static void applyTransitionVisibility(int visibility, View view) {
      view.setTransitionVisibility(visibility);
   }

   /**
    * The node's origin is fixed at (0, 0), so it covers exactly width by height.
    */
   public static void setNodePosition(RenderNode $this$applyPosition, int width, int height) {
      $this$applyPosition.setPosition(0, 0, width, height);
   }

   /**
    * attrs is the Context and defAttrs the styleable array; 0 is passed as the default style
    * resource.
    */
   public static void saveStyleableAttributes(CoordinatorLayout receiver, Context attrs, int[] defAttrs, AttributeSet attributeSet, TypedArray typedArray) {
      // 2130968895 is the default style attribute resource
      receiver.saveAttributeDataForStyleable(attrs, defAttrs, attributeSet, typedArray, 2130968895, 0);
   }
}
