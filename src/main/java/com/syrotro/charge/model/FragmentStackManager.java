/*
 * Drives fragment transactions into one container view. curFragmentClassName records the class
 * last shown by singleAddFragment. singleAddFragment uses it to skip re-adding the same screen;
 * for a different screen it empties the back stack before adding the new one.
 */
package com.syrotro.charge.model;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentStackManager
{
	private int mContainerViewId;
	private FragmentManager mFragmentManager;
	private String curFragmentClassName;

	public FragmentStackManager(FragmentManager fragmentManager,
			int containerViewId)
	{
		this.mFragmentManager = fragmentManager;
		this.mContainerViewId = containerViewId;
	}

	public void singleAddFragment(Fragment f)
	{
		// Example: with A shown and one back-stack entry, singleAddFragment(B) pops once, adds B
		// and records B; calling it again with another B does nothing.
		if (curFragmentClassName == null
				|| !curFragmentClassName.equals(f.getClass().getName()))
		{
			if (mFragmentManager.getBackStackEntryCount() > 0)
			{
				clearFragmentBackStack();
			}
			addFragment(f);
			curFragmentClassName = f.getClass().getName();
		}
	}

	public void replaceFragment(Fragment f)
	{
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.replace(mContainerViewId, f, f.getClass().getName());
		transaction.commit();
	}

	public void addFragment(Fragment f)
	{
		FragmentTransaction fragmentTransaction = mFragmentManager
				.beginTransaction();
		fragmentTransaction.add(mContainerViewId, f);
		fragmentTransaction.addToBackStack(f.getClass().getName());
		fragmentTransaction.commit();
	}

	public void clearFragmentBackStack()
	{
		if (mFragmentManager.getBackStackEntryCount() > 0)
		{
			int count = mFragmentManager.getBackStackEntryCount();
			// popBackStack only queues an asynchronous pop, so the loop queues one pop for each
			// entry counted before it began.
			for (int i = 0; i < count; i++)
			{
				mFragmentManager.popBackStack();
			}
		}
		curFragmentClassName = null;
	}

	public void backFragment()
	{
		mFragmentManager.popBackStack();
	}

	public boolean isCanBack()
	{
		return mFragmentManager.getBackStackEntryCount() > 0;
	}
}
