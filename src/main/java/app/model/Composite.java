/*
 * Joins the Scored and FunctionType contracts without adding members.
 */
package app.model;

import app.core.FunctionType;

public interface Composite extends Scored, FunctionType {
}
