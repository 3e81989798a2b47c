/*
 * Two setup hooks, init and initData. BaseActivity implements both with empty bodies.
 */
package com.hr.e_business.base;

public interface IBase {
	public void init();

	public void initData();
}
