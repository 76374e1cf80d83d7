/*
 * Stand-in for the ad SDK's template base, which this project does not have: the one member that
 * TemplateJsonSource overrides.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.template;

import com.bytedance.sdk.openadsdk.core.meta.RenderContext;

public abstract class TemplateBase {
    public abstract String getTemplate(RenderContext context, int type, int index);
}
