package ch.datatrans.payment;

import java.lang.reflect.Type;

import ug.r_2;

class ResultJsonAdapter implements ug.s_2<PaymentMethodType>, ug.j_2<PaymentMethodType> {
    @Override
    public ug.k_2 serialize(PaymentMethodType src, Type typeOfSrc, r_2 context) {
        return context.b(src.getIdentifier());
    }

    @Override
    public PaymentMethodType deserialize(ug.k_2 json, Type typeOfT, ug.i_2 context) throws ug.o_2 {
        return PaymentMethodType.fromIdentifier(json.k());
    }
}
