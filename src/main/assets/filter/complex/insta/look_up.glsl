precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform sampler2D sTexture2;
void main() {
	vec4 c = texture2D(sTexture, vTextureCoord);
	float b = c.b * 63.0;
	vec2 p = (c.rg * 63.0 + 0.5) / 512.0;
	vec2 q1 = vec2(mod(floor(b), 8.0), floor(floor(b) / 8.0)) / 8.0;
	vec2 q2 = vec2(mod(ceil(b), 8.0), floor(ceil(b) / 8.0)) / 8.0;
	vec3 m = mix(texture2D(sTexture2, q1 + p).rgb, texture2D(sTexture2, q2 + p).rgb, fract(b));
	gl_FragColor = vec4(m, c.a);
}
