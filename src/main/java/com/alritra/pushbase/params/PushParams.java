/*
 * Holds the push SDK's settings: the log switch, the client, game and project ids, and the
 * channel. Only the nested builder can create one, through the private constructor; the getters
 * give the values that the token report and the channel register read.
 */
package com.alritra.pushbase.params;

/**
 * The push SDK's settings, made with {@link builder}.
 */
public class PushParams {
    private boolean logEnable;
    private String clientId;
    private String gameId;
    private String projectId;
    private String firebaseProjectId;
    /**
     * DEFAULT unless withPush is called, and with DEFAULT the register lists no channel.
     */
    private PushEnum push = PushEnum.DEFAULT;

    private PushParams() {
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public String getClientId() {
        return clientId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getProjectId() {
        return projectId;
    }

    public PushEnum getPush() {
        return push;
    }

    /**
     * Each with-method writes into the one PushParams and returns the builder for chaining; build
     * hands out that same object, not a copy.
     */
    public static class builder {
        private final PushParams params = new PushParams();

        public builder withLogEnable(boolean logEnable) {
            params.logEnable = logEnable;
            return this;
        }

        public builder withClientId(String clientId) {
            params.clientId = clientId;
            return this;
        }

        public builder withGameId(String gameId) {
            params.gameId = gameId;
            return this;
        }

        public builder withProject(String projectId) {
            params.projectId = projectId;
            return this;
        }

        public builder withFirebaseProjectId(String firebaseProjectId) {
            params.firebaseProjectId = firebaseProjectId;
            return this;
        }

        public builder withPush(PushEnum push) {
            params.push = push;
            return this;
        }

        public PushParams build() {
            return params;
        }
    }
}
