/*
 * Stand-in for the ad SDK's render context, which this project does not have: TemplateJsonSource
 * only receives it, so it carries nothing.
 */
package com.bytedance.sdk.openadsdk.core.meta;

public class RenderContext {
}
