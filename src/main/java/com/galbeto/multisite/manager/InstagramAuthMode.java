package com.galbeto.multisite.manager;

/**
 * Where an Instagram load resumes: exchanging the stored auth code for an access token, or
 * reading the media with the stored access token.
 */
enum InstagramAuthMode {
    GET_WITH_AUTH_TOKEN,
    GET_WITH_ACCESS_TOKEN
}
