/*
 * Defines the "WithdrawUser" request with only the base request fields and a WithdrawUserResponse
 * reply.
 */
package com.selterix.sdk.arcane.mobblokit.service;

public class WithdrawUserCommand extends AccessCredentialCommand {
    public WithdrawUserCommand() {
        super("WithdrawUser");
    }

    @Override
    protected Response createResponse() {
        return new WithdrawUserResponse();
    }
}
