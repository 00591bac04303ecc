/*
 * Empty base class for presenters; it holds no state or behavior.
 */
package com.cybenia.user.presenter;

public class BasePresenter {
}
