precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform sampler2D sTexture2;
void main() {
	vec4 c = texture2D(sTexture, vTextureCoord);
	float b = c.b * 15.0;
	vec2 p = (c.rg * 15.0 + 0.5) / 64.0;
	vec2 q1 = vec2(mod(floor(b), 4.0), floor(floor(b) / 4.0)) / 4.0;
	vec2 q2 = vec2(mod(ceil(b), 4.0), floor(ceil(b) / 4.0)) / 4.0;
	vec3 m = mix(texture2D(sTexture2, q1 + p).rgb, texture2D(sTexture2, q2 + p).rgb, fract(b));
	gl_FragColor = vec4(m, c.a);
}
