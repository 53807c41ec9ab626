/*
 * Background thread that counts down sixty seconds. It sends the remaining whole seconds to the
 * handler about once a second, and sends a final -1 message when it stops.
 */
package com.unionpay.uppay.widget;

import android.os.Handler;
import android.os.Message;

final class CountdownThread extends Thread
{
    final CountdownButton owner;
    final Handler handler;

    CountdownThread(CountdownButton owner, Handler handler)
    {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        long endTime = System.currentTimeMillis() + 60 * 1000;
        long now = 0;

        while ((now = System.currentTimeMillis()) <= endTime)
        {
            // Whole seconds left, truncated: 59,400 ms remaining gives 59, and anything under 1000
            // ms gives 0, which ends the loop.
            int seconds = (int) (endTime - now) / 1000;

            if (seconds == 0)
                break;

            // 通知handler更新倒计时文字
            Message m = new Message();
            m.what = seconds;
            handler.sendMessage(m);

            // 等待1秒
            try
            {
                sleep(1000);
            }
            catch (InterruptedException e)
            {
                // An interrupt also ends the countdown with -1, so the button is restored.
                Message message = new Message();
                message.what = -1;

                handler.sendMessage(message);
                return;
            }
        }

        // 停止Timer，将文字改为原来的值，重新激活Button
        Message msg = new Message();
        msg.what = -1;

        handler.sendMessage(msg);

        owner.timer = null;
    }

}
