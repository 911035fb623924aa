/*
 * Every three seconds, for one-to-one chats only, compares the edit box with the last text seen
 * and sends a typing started or stopped state to the peer. It reposts itself on every run, so it
 * stops only when it is removed from the handler.
 */
package com.welrilio.fragment;

final class PollingRunnable implements Runnable
{
	final ConversationFragment fragment;
	
	PollingRunnable(final ConversationFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		if(!fragment.groupChat)
		{
			// Empty or unchanged text sends the stopped-typing state once, guarded by pendingSend.
			if (fragment.messageEdit.getText().length() == 0 || fragment.messageEdit.getText().toString().equals(fragment.pendingText))
			{
				if(fragment.pendingSend)
				{
					fragment.listener.sendTypingState(ConversationFragment.chatLogin, false);
					fragment.pendingSend = false;
				}
			}
			else
			{
				// Example: typing "hi" sends true and stores "hi"; if the text is still "hi" at
				// the next run, false is sent once.
				fragment.pendingText = fragment.messageEdit.getText().toString();
				fragment.listener.sendTypingState(ConversationFragment.chatLogin, true);
				fragment.pendingSend = true;
			}
		}
		fragment.handler.postDelayed(this, 3000);
	}
}
