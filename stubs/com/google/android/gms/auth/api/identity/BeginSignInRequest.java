// Stand-in for Google Play services' begin-sign-in request, holding only its Google ID token options.
package com.google.android.gms.auth.api.identity;

public class BeginSignInRequest {
    private final GoogleIdTokenRequestOptions googleIdTokenRequestOptions;

    private BeginSignInRequest(GoogleIdTokenRequestOptions googleIdTokenRequestOptions) {
        this.googleIdTokenRequestOptions = googleIdTokenRequestOptions;
    }

    public static Builder builder() {
        return new Builder();
    }

    public GoogleIdTokenRequestOptions getGoogleIdTokenRequestOptions() {
        return googleIdTokenRequestOptions;
    }

    public static class Builder {
        private GoogleIdTokenRequestOptions googleIdTokenRequestOptions;

        public Builder setGoogleIdTokenRequestOptions(GoogleIdTokenRequestOptions options) {
            googleIdTokenRequestOptions = options;
            return this;
        }

        public BeginSignInRequest build() {
            return new BeginSignInRequest(googleIdTokenRequestOptions);
        }
    }

    public static class GoogleIdTokenRequestOptions {
        private final boolean supported;
        private final String serverClientId;

        private GoogleIdTokenRequestOptions(boolean supported, String serverClientId) {
            this.supported = supported;
            this.serverClientId = serverClientId;
        }

        public static Builder builder() {
            return new Builder();
        }

        public boolean isSupported() {
            return supported;
        }

        public String getServerClientId() {
            return serverClientId;
        }

        public static class Builder {
            private boolean supported;
            private String serverClientId;

            public Builder setSupported(boolean supported) {
                this.supported = supported;
                return this;
            }

            public Builder setServerClientId(String serverClientId) {
                this.serverClientId = serverClientId;
                return this;
            }

            // The picker here is whoever drives the run, and it may answer with any account.
            public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
                return this;
            }

            public GoogleIdTokenRequestOptions build() {
                return new GoogleIdTokenRequestOptions(supported, serverClientId);
            }
        }
    }
}
