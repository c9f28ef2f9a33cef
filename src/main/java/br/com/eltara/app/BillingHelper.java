/*
 * Reads feature switches and numbers by key from a Firebase Remote Config object. fetchConfig
 * hands the object the remote_config_defaults XML once per process, then starts a fetch.
 * RemoteConfigCompleteListener wraps the config in a ConnectivityEvent, stores it in
 * connectivityEvent and notifies the caller. Each ConnectivityEvent getter looks up one RemoteKey
 * string and returns either a boolean or a number cast to int.
 */
package br.com.eltara.app;

import br.com.eltara.R;

public class BillingHelper {

    /**
     * Null until the first fetch completes, whether it succeeds or not; UserSession's payment
     * checks treat null as every plan being offered.
     */
    static ConnectivityEvent connectivityEvent;

    public interface BillingStateListener {
        void onConfigReady(ConnectivityEvent event);
    }

    /**
     * Getters look values up by these strings, so each one must match a key in
     * remote_config_defaults.
     */
    private enum RemoteKey {
        EXIBIR_DATA_NASCIMENTO("exibir_data_nascimento"),
        EXIBIR_PAIS("exibir_pais"),
        EXIBIR_BANNER("exibir_banner_promo"),
        EXIBIR_CLUB_ANUAL("exibir_club_anual"),
        EXIBIR_CLUB_SEMESTRAL("exibir_club_semestral"),
        EXIBIR_CLUB_TRIMESTRAL("exibir_club_trimestral"),
        EXIBIR_CLUB_MENSAL("exibir_club_mensal"),
        EXIBIR_PRO_ANUAL("exibir_pro_anual"),
        EXIBIR_PRO_SEMESTRAL("exibir_pro_semestral"),
        EXIBIR_PRO_TRIMESTRAL("exibir_pro_trimestral"),
        EXIBIR_PRO_MENSAL("exibir_pro_mensal"),
        PRORATION_MODE("proration_mode"),
        EXIBIR_BIBLIOTECA_AUDIO("exibir_biblioteca_audio"),
        MESES_PREMIACAO_STANDARD("meses_premiacao_standard");

        String key;

        RemoteKey(final String key) {
            this.key = key;
        }
    }

    /**
     * Keeps the config object and queries it on every getter call instead of copying values out.
     */
    public static class ConnectivityEvent {
        com.google.firebase.remoteconfig.a_2 remoteConfig;

        ConnectivityEvent(com.google.firebase.remoteconfig.a_2 remoteConfig) {
            this.remoteConfig = remoteConfig;
        }

        /**
         * The config call returns a number, and the cast narrows it to int.
         */
        public int getMesesPremiacaoStandard() {
            return (int) remoteConfig.b(RemoteKey.MESES_PREMIACAO_STANDARD.key);
        }

        public int getProrationMode() {
            return (int) remoteConfig.b(RemoteKey.PRORATION_MODE.key);
        }

        public boolean isExibirBibliotecaAudio() {
            return remoteConfig.a(RemoteKey.EXIBIR_BIBLIOTECA_AUDIO.key);
        }

        public boolean isExibirBanner() {
            return remoteConfig.a(RemoteKey.EXIBIR_BANNER.key);
        }

        public boolean isExibirClubAnual() {
            return remoteConfig.a(RemoteKey.EXIBIR_CLUB_ANUAL.key);
        }

        public boolean isExibirClubMensal() {
            return remoteConfig.a(RemoteKey.EXIBIR_CLUB_MENSAL.key);
        }

        public boolean isExibirClubTrimestral() {
            return remoteConfig.a(RemoteKey.EXIBIR_CLUB_TRIMESTRAL.key);
        }

        public boolean isExibirClubSemestral() {
            return remoteConfig.a(RemoteKey.EXIBIR_CLUB_SEMESTRAL.key);
        }

        public boolean isExibirDataNascimento() {
            return remoteConfig.a(RemoteKey.EXIBIR_DATA_NASCIMENTO.key);
        }

        public boolean isExibirPais() {
            return remoteConfig.a(RemoteKey.EXIBIR_PAIS.key);
        }

        public boolean isExibirProAnual() {
            return remoteConfig.a(RemoteKey.EXIBIR_PRO_ANUAL.key);
        }

        public boolean isExibirProMensal() {
            return remoteConfig.a(RemoteKey.EXIBIR_PRO_MENSAL.key);
        }

        public boolean isExibirProTrimestral() {
            return remoteConfig.a(RemoteKey.EXIBIR_PRO_TRIMESTRAL.key);
        }

        public boolean isExibirProSemestral() {
            return remoteConfig.a(RemoteKey.EXIBIR_PRO_SEMESTRAL.key);
        }
    }

    /**
     * Each call starts a new fetch, and the listener gets one onConfigReady per completed fetch,
     * including a failed one.
     */
    public static void fetchConfig(BillingStateListener listener) {
        setDefaults();

        final com.google.firebase.remoteconfig.a_2 remoteConfig = com.google.firebase.remoteconfig.a_2.d();
        remoteConfig.b().addOnCompleteListener(new RemoteConfigCompleteListener(remoteConfig, listener));
    }

    /**
     * Static, so the setup below runs once per process no matter how often fetchConfig is called.
     */
    private static boolean defaultsSet;

    private static void setDefaults() {
        if (!defaultsSet) {
            final com.google.firebase.remoteconfig.a_2 remoteConfig = com.google.firebase.remoteconfig.a_2.d();

            remoteConfig.a(new com.google.firebase.remoteconfig.c_2.a_2().a());

            remoteConfig.a(R.xml.remote_config_defaults);

            // Set only after both calls return, so an exception in either leaves the setup to run
            // again on the next fetchConfig.
            defaultsSet = true;
        }
    }
}
