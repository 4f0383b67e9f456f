/*
 * Builds email intents: chained setters on EmailIntent.Builder store the recipient, subject and
 * body, and build turns them into one SENDTO intent with a mailto: address.
 */
package com.calsadex.lib;

import android.content.Intent;
import android.net.Uri;

public class CommonIntent {

    public static class EmailIntent {

        /**
         * Builds an intent that only email apps take: a mailto: address with the subject and
         * body as extras.
         */
        public static class Builder {
            private String mRecipient;
            private String mSubject;
            private String mBody;

            public Builder setRecipient(String recipient) {
                this.mRecipient = recipient;
                return this;
            }

            public Builder setSubject(String subject) {
                this.mSubject = subject;
                return this;
            }

            public Builder setBody(String body) {
                this.mBody = body;
                return this;
            }

            public Intent build() {
                // Each build call reads the current fields, so one builder can make several
                // intents as its values change.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mRecipient));
                // A subject or body that was never set goes in as a null extra.
                intent.putExtra(Intent.EXTRA_SUBJECT, mSubject);
                intent.putExtra(Intent.EXTRA_TEXT, mBody);
                return intent;
            }
        }
    }
}
